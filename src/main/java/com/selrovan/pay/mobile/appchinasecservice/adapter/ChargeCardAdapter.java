/*
 * Renders each item, a Map with Integer resource ids under "name" and "img", as a row with an icon
 * and a label. Each row is inflated once and reused through the ChargeCardHolder stored in its
 * view tag.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.Map;

public final class ChargeCardAdapter extends BaseListAdapter {

    public ChargeCardAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ChargeCardHolder holder;
        View layout;
        // A null view means there is no row to recycle; otherwise the holder saved by setTag is
        // reused, so findViewById runs once per row.
        if(view == null) {
            holder = new ChargeCardHolder(this);
            layout = inflater.inflate(R.layout.listview_chargecard, null);
            holder.icon = (ImageView) layout.findViewById(R.id.listbmp);
            holder.name = (TextView) layout.findViewById(R.id.listname);
            layout.setTag(holder);
        } else {
            layout = view;
            holder = (ChargeCardHolder) view.getTag();
        }
        Map item =  (Map)items.get(position);
        holder.name.setText(((Integer) item.get("name")).intValue());
        holder.icon.setBackgroundResource(((Integer) item.get("img")).intValue());
        return layout;
    }

}
