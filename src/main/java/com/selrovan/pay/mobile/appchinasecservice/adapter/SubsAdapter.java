/*
 * Lists TransactionItem entries as rows showing ware name, date, time and price. Inflated rows are
 * reused through the SubsHolder kept in each view's tag. It has no status column.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.TransactionItem;

public final class SubsAdapter extends BaseListAdapter {

    public SubsAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        if (null == items || items.size() == 0)
            return 0;
        return items.size();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SubsHolder holder;
        View layout;
        TransactionItem item = (TransactionItem) items.get(i);

        if(view == null) {
            holder = new SubsHolder(this);
            layout = inflater.inflate(R.layout.pay_listview_querysubs, null);
            holder.name = (TextView) layout.findViewById(R.id.charge_name);
            holder.date = (TextView) layout.findViewById(R.id.charge_date);
            holder.time = (TextView) layout.findViewById(R.id.charge_time);
            holder.amount = (TextView) layout.findViewById(R.id.charge_num);
            layout.setTag(holder);
        } else {
            layout = view;
            holder = (SubsHolder)view.getTag();
        }
        // A null or empty name sets "" so a recycled row does not keep the previous row's name.
        if (!TextUtils.isEmpty(item.waresName))
            holder.name.setText(item.waresName);
        else
            holder.name.setText("");
        String transTime = item.transTime;
        // Only a 14-character transTime is split into date and time; other values blank both
        // fields, again clearing any recycled text.
        if(!TextUtils.isEmpty(transTime) && transTime.length() == 14) {
        	String date = NetworkUtils.formatDate(transTime);
            holder.date.setText(date);
            String time = NetworkUtils.formatTime(transTime);
            holder.time.setText(time);
        } else {
            holder.date.setText("");
            holder.time.setText("");
        }
        // price is divided by 100 as a double, so 999 shows as "9.99" and 500 as "5.0".
        holder.amount.setText(context.getString(R.string.yuan, String.valueOf((double)item.price / 100)));
        return layout;
    }

}
