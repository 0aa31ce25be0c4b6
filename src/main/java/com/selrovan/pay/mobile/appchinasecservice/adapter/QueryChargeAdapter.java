/*
 * Lists ChargeRecord items as rows showing card type, date, time, amount and status. Inflated rows
 * are reused through the QueryChargeHolder kept in each view's tag. statusText turns the status
 * code into display text, and the integer amount is divided by 100 before it fills the yuan
 * string.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.ChargeRecord;

public final class QueryChargeAdapter extends BaseListAdapter {

    public QueryChargeAdapter(Context context) {
        super(context);
    }

    /**
     * "S", "F" and "W" give success, failure and not-yet-credited text; any other value, null
     * included, gives the not-returned text.
     */
    public static String statusText(String status) {
        if ("S".equals(status))
            return "成功";
        if ("F".equals(status))
            return "失败";
        if ("W".equals(status))
            return "未到账";
        else
            return "没返回";
    }

    @Override
    public final int getCount() {
        if (null == items || items.size() == 0)
            return 0;
        return items.size();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        QueryChargeHolder holder;
        View layout;
        ChargeRecord queryCharge = (ChargeRecord)items.get(i);
        if(view == null) {
            holder = new QueryChargeHolder(this);
            layout = inflater.inflate(R.layout.listview_querychare, null);
            holder.name = (TextView) layout.findViewById(R.id.charge_name);
            holder.date = (TextView) layout.findViewById(R.id.charge_date);
            holder.time = (TextView) layout.findViewById(R.id.charge_time);
            holder.amount = (TextView) layout.findViewById(R.id.charge_num);
            holder.status = (TextView) layout.findViewById(R.id.charge_status);
            layout.setTag(holder);
        } else {
            layout = view;
            holder = (QueryChargeHolder) view.getTag();
        }
        // Empty values set "" so a recycled row does not keep the previous row's text.
        if (!TextUtils.isEmpty(queryCharge.cardType))
            holder.name.setText(queryCharge.cardType);
        else
            holder.name.setText("");
        String chargeTime = queryCharge.chargeTime;
        // Only a 14-character time string is split into date and time by NetworkUtils; any other
        // length leaves both fields blank.
        if(!TextUtils.isEmpty(chargeTime) && chargeTime.length() == 14) {
        	String date = NetworkUtils.formatDate(chargeTime);
            holder.date.setText(date);
            String time = NetworkUtils.formatTime(chargeTime);
            holder.time.setText(time);
        } else {
            holder.date.setText("");
            holder.time.setText("");
        }
        // pAmount is divided by 100 as a double, so 1250 shows as "12.5" and 100 as "1.0".
        holder.amount.setText(context.getString(R.string.yuan, String.valueOf((double)queryCharge.pAmount / 100)));
        holder.status.setText(statusText(queryCharge.status));
        return layout;
    }

}
