/*
 * Base list adapter that holds a raw list of items for subclasses to render. The count comes from
 * the list and is 0 while it is null. getItem, getItemId and getView return placeholders that
 * subclasses override.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return null;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    /**
     * setItems must first supply a modifiable list; a null list fails here with a
     * NullPointerException.
     */
    public final void addItems(List items) {
        this.items.addAll(items);
    }
}
