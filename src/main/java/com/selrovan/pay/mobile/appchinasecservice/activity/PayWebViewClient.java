package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付WebView客户端，用于处理WebView加载过程中的事件
 */
final class PayWebViewClient extends WebViewClient {
    /**
     * 关联的WebView活动实例
     */
    private WebViewActivity activity;

    /**
     * 构造函数，初始化关联的WebView活动实例
     * @param a WebView活动实例
     */
    PayWebViewClient(WebViewActivity a) {
        super();
        activity = a;
    }

    /**
     * 页面加载完成时的回调
     * 关闭加载进度框
     * @param view WebView实例
     * @param url 加载完成的页面URL
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        // This runs for every finished page, redirects included, so dismiss may be called when the
        // dialog is already closed.
        super.onPageFinished(view, url);
        // 关闭加载进度
        activity.progressDialog.dismiss();
    }

    /**
     * 页面开始加载时的回调
     * @param view WebView实例
     * @param url 即将加载的页面URL
     * @param favicon 页面图标位图
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        // The progress dialog is not reopened for pages loaded after the first one.
        super.onPageStarted(view, url, favicon);

    }

    /**
     * 接收到错误时的回调
     * 隐藏WebView
     * @param view WebView实例
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 加载失败的URL
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        // 隐藏WebView
        activity.webView.setVisibility(View.GONE);

    }
}
