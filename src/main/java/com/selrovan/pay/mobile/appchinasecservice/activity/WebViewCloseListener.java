/*
 * Close button handler for WebViewActivity: any click on the view it is attached to finishes that
 * activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

/**
 * WebView界面关闭按钮监听器
 * 处理点击关闭按钮时的操作，结束当前WebView界面
 */
final class WebViewCloseListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebViewCloseListener(WebViewActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
