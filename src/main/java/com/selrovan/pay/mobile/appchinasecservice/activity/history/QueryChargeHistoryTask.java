/*
 * Progress task for the first charge history query. Records are taken through extractList only
 * when retCode is 0, so a failed query leaves items as it was. Either way, the view is then built
 * and onPageStart is called, and a still-null items list makes the page show its empty notice.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;

/**
 * QueryChargeHistoryTask类：查询充值历史记录的任务
 * 继承自ProgressTaskBase，用于显示加载进度
 */
final class QueryChargeHistoryTask extends ProgressTaskBase {
    /**
     * 关联的充值历史页面
     */
    private ChargeHistoryPage page;
    
    /**
     * 构造方法
     * @param page 充值历史页面
     * @param activity 所属Activity
     */
    QueryChargeHistoryTask(ChargeHistoryPage page, Activity activity) {
        super(activity, R.string.quering_charge_history);
        this.page = page;
    }
    
    /**
     * 处理查询结果的回调方法
     * @param response 基础响应对象
     */
    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if (response.retCode == 0) {
            // 只有在请求成功时才处理响应数据
            this.page.items = this.page.extractList(response);
        }
        // 构建页面视图并显示
        this.page.buildView();
        // 触发页面开始事件
        this.page.onPageStart();
    }
}
