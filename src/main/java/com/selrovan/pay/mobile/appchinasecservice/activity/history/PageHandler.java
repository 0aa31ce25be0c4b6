/*
 * Completes ListPage.buildView on the thread whose Looper this handler was created with, by adding
 * the view carried in message 0 to the page's container with match-parent size.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面消息处理器，处理页面构建完成后的消息
 * 主要负责将构建好的视图添加到容器中
 */
final class PageHandler extends Handler {
    /**
     * 关联的列表页面实例
     */
    private ListPage page;
    
    /**
     * 构造函数，初始化关联的列表页面实例
     * @param page 列表页面实例
     */
    PageHandler(ListPage page) {
        this.page = page;
    }

    /**
     * 处理接收到的消息
     * @param m 消息对象
     */
    @Override
    public final void handleMessage(Message m) {
        // Any message code other than 0 is ignored.
        switch (m.what) {
        case 0:
            // 将构建好的视图添加到父容器中
            page.container.addView((View) m.obj, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            break;
        }
    }
}
