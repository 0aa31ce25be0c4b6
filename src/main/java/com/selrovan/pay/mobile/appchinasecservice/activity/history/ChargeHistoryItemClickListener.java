/*
 * Opens a detail dialog for a tapped charge record. The record at the clicked position in the
 * page's items is read, the pay_charge_detail layout is inflated, and each field is filled in.
 * Amount and balance are stored in cents and shown in yuan with two decimals.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.adapter.QueryChargeAdapter;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.ChargeRecord;

/**
 * 充值记录列表项点击监听器
 * 处理用户点击充值记录列表项时的交互逻辑
 * 点击后显示充值详细信息对话框
 */
final class ChargeHistoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 充值历史记录页面实例
     */
    private ChargeHistoryPage page;

    /**
     * 构造函数
     * @param p 充值历史记录页面
     */
    ChargeHistoryItemClickListener(ChargeHistoryPage p) {
        page = p;
    }

    /**
     * 列表项点击事件处理
     * 显示充值记录的详细信息对话框
     * @param parent 事件源（ListView）
     * @param v 被点击的视图
     * @param position 被点击项的位置
     * @param id 被点击项的ID
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        // 获取被点击的充值记录
        ChargeRecord record = (ChargeRecord) page.items.get(position);

        // 创建自定义对话框
        StyledDialog dialog = new StyledDialog(page.activity, (byte) 0);

        // 加载充值详情布局
        LayoutInflater inflater = page.activity.getLayoutInflater();

        // Inflated without a parent; the dialog attaches it later through setContentView.
        View view = inflater.inflate(R.layout.pay_charge_detail, null);

        // 设置请求来源（WWW/WAP/短信/手机客户端）
        TextView reqSourceView = (TextView) view.findViewById(R.id.ReqSource);
        String reqSource = null;
        // Codes 0 to 3 map to channel labels, and any other value falls back to the same label as
        // code 3.
        switch (record.reqSource) {
        case 0:
            // WWW渠道
            reqSource = "WWW";
            break;
        case 1:
            // WAP渠道
            reqSource = "WAP";
            break;
        case 2:
            // 短信渠道
            reqSource = "短信";
            break;
        case 3:
            // 手机客户端渠道
            reqSource = "手机客户端";
            break;
        default:
            // 默认为手机客户端
            reqSource = "手机客户端";
        }
        reqSourceView.setText(reqSource);

        // 设置卡类型
        TextView cardTypeView = (TextView) view.findViewById(R.id.CardType);
        // String.valueOf turns the field into text whatever its type.
        cardTypeView.setText(String.valueOf(record.cardType));

        // 设置卡号
        TextView cardNoView = (TextView) view.findViewById(R.id.CardNo);
        cardNoView.setText(String.valueOf(record.cardNo));

        // 设置充值金额
        TextView textView = (TextView) view.findViewById(R.id.PAmount);
        // Cents to yuan, e.g. pAmount 2500 becomes "25.00  元".
        String formattedAmount = String
                .format("%2.2f  元", record.pAmount / 100.0);
        textView.setText(formattedAmount);

        // 仅在成功状态下显示余额
        textView = (TextView) view.findViewById(R.id.Balance);
        // Status S marks a successful charge here and again when the error row is chosen below.
        if (record.status.equals("S")) {
            String text = String.format("%2.2f  元", record.balance / 100.0);
            textView.setText(text);
        } else {
            textView.setText("---");
        }

        // 设置充值时间
        // The same chargeTime gives both the date and the time, joined by two spaces.
        String date = NetworkUtils.formatDate(record
                .chargeTime);
        String time = NetworkUtils.formatTime(record
                .chargeTime);
        textView = (TextView) view.findViewById(R.id.ChargeTime);
        textView.setText(date + "  " + time);

        // 设置充值状态
        TextView statusView = (TextView) view.findViewById(R.id.Status);
        String status = record.status;
        // statusText turns the status code into its display label, and the same code then decides
        // how the error row is filled.
        statusView.setText(QueryChargeAdapter.statusText(status));

        // 处理错误描述
        TextView errDescView = (TextView) view.findViewById(R.id.ErrDesc);
        // There are three cases: F shows errCode, S hides the whole error row, and every other
        // status shows the pending-or-cancelled notice.
        if ("F".equals(status)) {
            // 失败状态显示错误码
            errDescView.setText(record.errCode);
        } else if ("S".equals(status)) {
            // 成功状态隐藏错误信息行
            View errRow = view.findViewById(R.id.ErrRow);
            errRow.setVisibility(View.GONE);
        } else {
            // 其他状态显示友好提示
            errDescView.setText("充值网关未返回结果，交易正在处理中或已被用户主动取消，请等待或直接重试");
        }

        // 设置对话框内容并添加点击事件（点击时关闭对话框）
        dialog.setContentView(view);
        // The listener sits on the whole content view, so a tap anywhere in the details closes the
        // dialog.
        view.setOnClickListener(new ChargeDetailDismissListener(page, dialog));

        // 显示对话框
        dialog.show();

    }
}
