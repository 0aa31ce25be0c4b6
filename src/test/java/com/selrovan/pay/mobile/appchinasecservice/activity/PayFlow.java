package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubPayServer;

/** Test helper: a stand-in server of its own, and PayActivity started as the host app starts it. */
final class PayFlow {
    final StubPayServer server = StubPayServer.start(0);
    ActivityController<PayActivity> controller;
    /** The PayActivity started last: the dialogs looked for are its own (see latestDialog). */
    private static Activity current;

    PayFlow() {
        // PayConfigManager keeps the prefs of the first context it saw; each test has a new application
        ReflectionHelpers.setStaticField(PayConfigManager.class, "instance", null);
        System.setProperty("pay.server.url", server.baseUrl());
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setDeviceId("860000000000001");
    }

    static Intent payIntent(String... overrides) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        String[] extras = {"waresid", "1", "chargepoint", "1", "quantity", "1", "exorderno", "ORDER1", "price", "100",
                "signvalue", "sign", "keyflag", "0", "acid", "1"};
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        for (int i = 0; i < overrides.length; i += 2) intent.putExtra(overrides[i], overrides[i + 1]);
        return intent;
    }

    PayActivity start(String... overrides) {
        controller = Robolectric.buildActivity(PayActivity.class, payIntent(overrides));
        current = controller.get();
        return controller.setup().get();
    }

    /** Starts PayActivity and waits for the pay dialog (1000). */
    PayActivity startToPayDialog(String... overrides) {
        PayActivity activity = start(overrides);
        waitForView(com.selrovan.pay.mobile.appchinasecservice.R.id.tv_cpname);
        return activity;
    }

    /** Runs the main looper (and the server's answers arriving on it) until the condition holds, 60 s at most. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The dialog that the PayActivity started last has shown last. A dialog of an earlier test's activity is
     * passed over: that activity still shows one when an answer to its request arrives after its test ended.
     */
    static Dialog latestDialog() {
        return latest(Dialog.class);
    }

    /** The alert that the PayActivity started last has shown last, as latestDialog. */
    static AlertDialog latestAlert() {
        return latest(AlertDialog.class);
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context != current && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == current && type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        return null;
    }

    /** Waits until the latest dialog holds the view, and returns that dialog. */
    static Dialog waitForView(int viewId) {
        waitUntil(() -> {
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        return latestDialog();
    }

    /** Waits for a shown alert that is not a progress dialog, and returns it. */
    static AlertDialog waitForAlert() {
        waitUntil(() -> {
            AlertDialog d = latestAlert();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return latestAlert();
    }

    static String text(Dialog dialog, int viewId) {
        View view = dialog.findViewById(viewId);
        return ((TextView) view).getText().toString();
    }
}
