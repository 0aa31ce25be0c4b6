/*
 * Reacts to a choice in the pay-type spinner by copying the chosen option and its payAccount into
 * shared PayActivity fields, then showing or hiding the balance text and refresh button. For type
 * -1 with bindFlag 1, the balance comes from chargeAmount when a card charge is pending, and
 * otherwise from the first account of type -1 with status A. Amounts are held in cents.
 * updatePriceDisplay runs after every selection, so the price uses the balanceAmount just set.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.model.CaptchaInfo;

import java.util.List;

/**
 * 充值方式选择监听器
 * 处理用户选择不同的支付方式时的界面更新（如显示/隐藏余额信息）
 */
final class PayTypeSelectListener implements AdapterView.OnItemSelectedListener {
    private PayActivity activity;

    PayTypeSelectListener(PayActivity a) {
        activity = a;
    }

    /**
     * 当用户从下拉列表中选择不同的充值方式时触发
     * 支付方式为-1且已绑定时显示余额信息，否则隐藏余额信息区域
     */
    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // position indexes filteredOptions, so that list must be in the same order as the
        // spinner's items.
        activity.selectedOption = (CaptchaInfo) activity.filteredOptions.get(position);
        activity.payType = activity.selectedOption.payAccount;

        // 根据选中的支付方式显示或隐藏余额信息
        if (activity.payType == -1
                && 1 == activity.selectedOption.bindFlag) {
            activity.balanceView.setVisibility(View.VISIBLE);
            activity.refreshButton.setVisibility(View.VISIBLE);
            if (activity.cardChargePending) {
                // Cents to yuan, e.g. chargeAmount 12345 is shown as ￥  123.45.
                activity.balanceAmount = activity.chargeAmount;
                // 金额以分为单位，需要转换为元显示
                activity.balanceView.setText(String.format("￥  %2.2f",
                        activity.balanceAmount / 100.0));
            } else {
                // 从订单信息中查找余额账户类型为-1的账户
                List<AccountInfo> infList = activity.orderInfo.accountList;
                // With a null or empty account list, neither the text nor balanceAmount is
                // changed, so the previous values stay on screen.
                if (infList != null && infList.size() > 0) {
                    for (AccountInfo inf : infList) {
                        if (-1 == inf.accountType && "A".equals(inf.status)) {
                            activity.balanceAmount = inf.amount;
                            // 格式化显示余额，以元为单位
                            activity.balanceView.setText(String.format("￥  %2.2f",
                                    activity.balanceAmount / 100.0));
                            // Stops at the first match; non-matching accounts before it have
                            // already set "---" and 0, which the match overwrites.
                            break;
                        } else {
                            activity.balanceView.setText("---");
                            activity.balanceAmount = 0;
                        }
                    }
                }
            }
        } else {
            // 其他支付方式，隐藏余额相关UI元素
            activity.balanceView.setVisibility(View.GONE);
            activity.refreshButton.setVisibility(View.GONE);
            activity.balanceView.setText("---");
            activity.balanceAmount = 0;
        }
        // 更新支付金额显示
        activity.updatePriceDisplay();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {

    }

}
