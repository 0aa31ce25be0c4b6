/*
 * Progress task for the consume history query. A retCode 0 response replaces the page's items
 * through extractList, and then, for any result, the view is built and onPageStart is called.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;

/**
 * QueryConsumeHistoryTask类：查询消费历史记录的任务
 * 继承自ProgressTaskBase，用于显示加载进度
 */
final class QueryConsumeHistoryTask extends ProgressTaskBase {
    /**
     * 关联的消费历史记录页面
     */
    private ConsumeHistoryPage page;
    
    /**
     * 构造方法
     * @param page 消费历史记录页面
     * @param activity 所属Activity
     */
    QueryConsumeHistoryTask(ConsumeHistoryPage page, Activity activity) {
        super(activity, R.string.quering_consume_history);
        this.page = page;
    }

    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if (response.retCode == 0) {
            this.page.items = this.page
                    .extractList(response);
        }
        // onPageStart sees the fields set by buildView, but the view reaches the container only
        // when the handler processes its message.
        this.page.buildView();
        this.page.onPageStart();
    }
}
