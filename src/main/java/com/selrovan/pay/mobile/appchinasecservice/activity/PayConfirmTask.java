/*
 * Progress task that takes the payment confirmation response and routes it to the owning
 * PayActivity. The base onResult runs first. Then retCode 0 calls onPaySuccess, and any other code
 * shows dialog 1000.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;

/**
 * 支付确认任务类
 * 负责处理支付确认请求的响应结果
 */
final class PayConfirmTask extends ProgressTaskBase {
    private PayActivity payActivity;

    // 构造方法，接收支付活动实例
    PayConfirmTask(PayActivity inst, Activity act) {
        super(act, R.string.paying_confirm);
        payActivity = inst;
    }

    /**
     * 处理支付确认结果
     * 根据响应结果决定是否支付成功
     * @param response 服务器响应数据
     */
    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if (response != null) {
            if (response.retCode == 0) {
                // 支付确认成功
                payActivity.onPaySuccess();
            } else {
                // 支付确认失败，显示错误对话框
                payActivity.showDialog(1000);
            }
        } else {
            // A null response is handled like a failed confirmation and shows the same dialog id.
            payActivity.showDialog(1000);
        }
    }

}
