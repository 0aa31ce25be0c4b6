package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** WebViewActivity on its own. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static Intent webIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1:1/bank");
        intent.putExtra("title", "网银充值");
        return intent;
    }

    @Test
    public void showsTitleLoadsUrlAndCloses() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, webIntent()).setup().get();
        assertEquals("网银充值", ((TextView) activity.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals("http://127.0.0.1:1/bank", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.web_view_exitbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsNetworkAlertWhoseButtonFinishes() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, webIntent()).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.network_unconnent), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
