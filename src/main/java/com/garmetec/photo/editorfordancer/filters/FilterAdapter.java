/*
 * Gives a list widget one plain text label per name in FilterProvider.NAMES, with item ids equal
 * to positions, so a chosen position can go straight to FilterProvider.createFilter.
 */
package com.garmetec.photo.editorfordancer.filters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One labelled item per filter of FilterProvider, in the same order.
 */
public class FilterAdapter extends BaseAdapter {

    private final Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FilterProvider.NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return FilterProvider.NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView makes nothing but TextViews, so a recycled view can just be cast and relabelled.
        TextView label = convertView != null ? (TextView) convertView : new TextView(context);
        label.setText(FilterProvider.NAMES[position]);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 16, 24, 16);
        return label;
    }
}
