package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.content.DialogInterface;

/**
 * 空操作对话框点击监听器
 * 用于处理不需要执行任何操作的对话框按钮点击事件
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 消费历史记录页面引用
     */
    private ConsumeHistoryPage page;
    
    /**
     * 构造函数
     * @param p 消费历史记录页面
     */
    NoOpDialogClickListener(ConsumeHistoryPage p) {
        // The button changes no page state; the AlertDialog closes itself after any button click.
        page = p;
    }

    /**
     * 按钮点击回调方法
     * 空方法体，用于处理不需要执行任何操作的按钮点击事件
     * @param dialog 对话框
     * @param which 按钮ID
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
