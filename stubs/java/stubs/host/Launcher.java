/*
 * The start (a stand-in for the host app, not part of the SDK): runs LauncherHost under Robolectric in this JVM.
 * Arguments are name=value pairs: PayActivity's extras (waresid, chargepoint, quantity, exorderno, price, signvalue,
 * keyflag, acid), or url=... [title=...] to start WebViewActivity instead; imsi=... sets the SIM's subscriber id.
 */
package stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launcher {
    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(LauncherHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
