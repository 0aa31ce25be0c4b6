/*
 * The host app of the start (a stand-in, not part of the SDK): starts the stand-in payment server, points the SDK
 * at it, starts PayActivity (or WebViewActivity) with the extras given to Launcher and prints what the screen shows
 * and the result the host app gets back.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.activity.WebViewActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubPayServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherHost {
    private final Set<Dialog> printed = new HashSet<>();

    @Test
    public void run() throws Exception {
        StubPayServer server = StubPayServer.start(0);
        System.setProperty("pay.server.url", server.baseUrl());
        Intent intent = new Intent();
        String imsi = "460001234567890";
        for (String arg : System.getProperty("start.args", "").split("\n")) {
            int eq = arg.indexOf('=');
            if (eq <= 0) continue;
            String name = arg.substring(0, eq);
            if (name.equals("imsi")) imsi = arg.substring(eq + 1);
            else intent.putExtra(name, arg.substring(eq + 1));
        }
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(imsi);
        shadowOf(tm).setDeviceId("860000000000001");
        boolean web = intent.hasExtra("url");
        intent.setClass(RuntimeEnvironment.getApplication(), web ? WebViewActivity.class : PayActivity.class);
        Activity activity = (web ? Robolectric.buildActivity(WebViewActivity.class, intent)
                : Robolectric.buildActivity(PayActivity.class, intent)).setup().get();
        if (web) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
        }
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (printNewDialogs()) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 3000) {
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                if (next.isZero()) break;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        printNewDialogs();
        System.out.println("== result: " + (activity.isFinishing()
                ? (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                : "still open"));
        Intent data = shadowOf(activity).getResultIntent();
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                System.out.println("  " + key + " = " + data.getExtras().get(key));
            }
        }
        server.stop();
    }

    private int toasts;

    private boolean printNewDialogs() {
        boolean any = false;
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            any = true;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && printed.add(dialog)) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
                any = true;
            }
        }
        return any;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println(indent + "[" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
