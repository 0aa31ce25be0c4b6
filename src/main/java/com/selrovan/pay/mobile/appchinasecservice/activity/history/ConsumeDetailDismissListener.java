package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

/**
 * 消费详情对话框关闭监听器
 * 处理消费详情对话框的点击关闭事件
 */
final class ConsumeDetailDismissListener implements View.OnClickListener {
    /**
     * 要关闭的对话框实例
     */
    private final StyledDialog dialog;
    
    /**
     * 消费历史记录页面引用
     */
    private ConsumeHistoryPage page;

    /**
     * 构造函数
     * @param p 消费历史记录页面
     * @param d 要关闭的样式对话框
     */
    ConsumeDetailDismissListener(ConsumeHistoryPage p, StyledDialog d) {
        page = p;
        // The dialog is final and fixed per instance, so each detail dialog needs its own
        // listener.
        dialog = d;
    }

    /**
     * 点击事件处理方法
     * 关闭消费详情对话框
     * @param view 被点击的视图
     */
    @Override
    public final void onClick(View view) {
        // 关闭对话框
        this.dialog.dismiss();
    }
}
