package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.selrovan.pay.mobile.appchinasecservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start's first checks: the extras and the SIM. */
@RunWith(RobolectricTestRunner.class)
public class PayStartTest {

    @Test
    public void badExtrasFinishCanceled() {
        String[][] bad = {{"waresid", ""}, {"exorderno", ""}, {"signvalue", ""}, {"chargepoint", "0"}, {"quantity", "0"},
                {"keyflag", null}};
        for (String[] extra : bad) {
            PayActivity activity = Robolectric.buildActivity(PayActivity.class, PayFlow.payIntent(extra)).setup().get();
            assertTrue(extra[0], activity.isFinishing());
            assertEquals(extra[0], Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void noSimShowsAlertWhoseButtonCancels() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, PayFlow.payIntent()).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.insert_sim), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
